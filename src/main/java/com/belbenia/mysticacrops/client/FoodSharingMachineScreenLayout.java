/*
 * Pixel layout for the food sharing machine screen, with every position relative to the screen's
 * top-left corner. Constants place the slot grids, labels and controls, and the Rect helpers turn
 * a slot index or control into a box that intersects and insideScreen can test for overlap and
 * fit.
 */
package com.belbenia.mysticacrops.client;

public final class FoodSharingMachineScreenLayout {
    public static final int IMAGE_WIDTH = 310;
    public static final int IMAGE_HEIGHT = 202;

    public static final int SLOT_SIZE = 16;
    public static final int SLOT_SPACING = 18;
    public static final int FONT_HEIGHT = 9;

    public static final int TITLE_X = 8;
    public static final int TITLE_Y = 6;

    public static final int MACHINE_SLOT_X = 8;
    public static final int MACHINE_SLOT_Y = 18;
    public static final int MACHINE_COLUMNS = 5;
    public static final int MACHINE_ROWS = 4;

    public static final int MACHINE_LABEL_X = 8;
    public static final int MACHINE_LABEL_Y = 94;
    public static final int INVENTORY_LABEL_X = 8;
    public static final int INVENTORY_LABEL_Y = 108;

    public static final int PLAYER_INVENTORY_Y = 120;
    public static final int HOTBAR_Y = 178;

    public static final int CONTROLS_X = 176;
    public static final int CONTROLS_WIDTH = 126;
    public static final int STATUS_MAX_WIDTH = 126;

    private FoodSharingMachineScreenLayout() {
    }

    /**
     * Fills the grid row by row, five per row; index 7 gives column 2, row 1, so x = 8 + 36 = 44
     * and y = 18 + 18 = 36.
     */
    public static Rect machineSlot(int index) {
        int column = index % MACHINE_COLUMNS;
        int row = index / MACHINE_COLUMNS;
        return new Rect(
                MACHINE_SLOT_X + column * SLOT_SPACING,
                MACHINE_SLOT_Y + row * SLOT_SPACING,
                SLOT_SIZE,
                SLOT_SIZE);
    }

    /**
     * Indexes 0 to 26 fill three rows of nine starting at y 120.
     */
    public static Rect playerInventorySlot(int index) {
        int column = index % 9;
        int row = index / 9;
        return new Rect(
                INVENTORY_LABEL_X + column * SLOT_SPACING,
                PLAYER_INVENTORY_Y + row * SLOT_SPACING,
                SLOT_SIZE,
                SLOT_SIZE);
    }

    public static Rect hotbarSlot(int index) {
        return new Rect(
                INVENTORY_LABEL_X + index * SLOT_SPACING,
                HOTBAR_Y,
                SLOT_SIZE,
                SLOT_SIZE);
    }

    public static Rect machineLabel(int textWidth) {
        return new Rect(MACHINE_LABEL_X, MACHINE_LABEL_Y, textWidth, FONT_HEIGHT);
    }

    public static Rect inventoryLabel(int textWidth) {
        return new Rect(INVENTORY_LABEL_X, INVENTORY_LABEL_Y, textWidth, FONT_HEIGHT);
    }

    public static Rect button(int y) {
        return new Rect(CONTROLS_X, y, CONTROLS_WIDTH, 20);
    }

    public static Rect intervalField() {
        return new Rect(CONTROLS_X, 78, 68, 18);
    }

    /**
     * x 248 is CONTROLS_X plus 72: the interval field's 68-pixel width and a 4-pixel gap.
     */
    public static Rect saveButton() {
        return new Rect(248, 77, 54, 20);
    }

    /**
     * Strict comparisons mean boxes that only touch do not intersect: x 0 width 18 against x 18
     * fails on 18 > 18.
     */
    public static boolean intersects(Rect first, Rect second) {
        return first.x < second.x + second.width
                && first.x + first.width > second.x
                && first.y < second.y + second.height
                && first.y + first.height > second.y;
    }

    /**
     * Right and bottom edges may equal the image size, since they are exclusive.
     */
    public static boolean insideScreen(Rect rect) {
        return rect.x >= 0
                && rect.y >= 0
                && rect.x + rect.width <= IMAGE_WIDTH
                && rect.y + rect.height <= IMAGE_HEIGHT;
    }

    /**
     * bottom and right give the first pixel past the box.
     */
    public record Rect(int x, int y, int width, int height) {
        public int bottom() {
            return y + height;
        }

        public int right() {
            return x + width;
        }
    }
}

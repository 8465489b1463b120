// Plain stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, made because the real game can't be had here.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Every message goes out through its encoder and back in through its decoder before its handler sees it. */
public final class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        /** The id goes first so the receiving side picks the decoder from the bytes alone. */
        void write(Object message, FriendlyByteBuf buffer) {
            buffer.m_130130_(id);
            encoder.accept(type.cast(message), buffer);
        }

        void read(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buffer), () -> context);
        }
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();
    private int delivered;

    /** Host: made by NetworkRegistry.newSimpleChannel. */
    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Message<?> message : messages) {
            if (message.id() == index || message.type() == messageType) {
                throw new IllegalArgumentException(name + ": id " + index + " or " + messageType.getName() + " already registered");
            }
        }
        messages.add(new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** From the client: the server handler sees the client's player as the sender. */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer player = Minecraft.m_91087_().player;
        if (player == null) {
            throw new IllegalStateException("no client connected to send " + message.getClass().getName());
        }
        deliver(message, player);
    }

    /** From the server: delivered, without a sender, only when this JVM's client is one the target names. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        ServerPlayer client = ModLoader.side() == Dist.CLIENT ? Minecraft.m_91087_().player : null;
        if (client != null && target.reaches(client)) {
            deliver(message, null);
        }
    }

    /** Host: the registered message classes, in registration order. */
    public List<Class<?>> messageTypes() {
        return messages.stream().<Class<?>>map(Message::type).toList();
    }

    /** Host: how many messages have reached a handler. */
    public int deliveredCount() {
        return delivered;
    }

    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        messages.stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + ": unregistered " + message.getClass().getName()))
                .write(message, buffer);
        int id = buffer.m_130242_();
        messages.stream().filter(m -> m.id() == id).findFirst()
                .orElseThrow(() -> new IllegalStateException(name + ": unknown id " + id))
                .read(buffer, new NetworkEvent.Context(sender));
        delivered++;
    }
}

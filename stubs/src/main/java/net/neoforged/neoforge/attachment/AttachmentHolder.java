// Stand-in for NeoForge 21.1: base class holding data attachments in a map (not saved).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import javax.annotation.Nullable;

/**
 * Unlike NeoForge, attachment types are never checked against the attachment type registry, so an
 * unregistered type works here where NeoForge throws IllegalArgumentException.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {

    @Nullable
    Map<AttachmentType<?>, Object> attachments = null;

    /** The holder handed to attachment default-value factories. */
    protected IAttachmentHolder getExposedHolder() { return this; }

    private Map<AttachmentType<?>, Object> getAttachmentMap() {
        if (attachments == null) attachments = new IdentityHashMap<>(4);
        return attachments;
    }

    @Override
    public final boolean hasAttachments() { return attachments != null && !attachments.isEmpty(); }

    @Override
    public final boolean hasData(AttachmentType<?> type) { return attachments != null && attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        T ret = (T) getAttachmentMap().get(type);
        if (ret == null) {
            ret = type.defaultValueSupplier.apply(getExposedHolder());
            attachments.put(type, ret);
        }
        return ret;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data);
        return (T) getAttachmentMap().put(type, data);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) {
        return attachments == null ? null : (T) attachments.remove(type);
    }
}

/*
 * Wraps a keyed set of MAC primitives as one MacPrimitive. computeMac signs with the primary entry
 * and prepends its identifier. verifyMac splits off a 5-byte prefix and tries entries stored under
 * that prefix against the rest, then entries under the empty prefix against the whole tag. LEGACY
 * entries sign and verify over the data with a fixed suffix appended, and both monitor fields get
 * the default monitor whichever branch runs.
 */
package com.alvatia.public_classes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class PrefixMacWrapper implements MacPrimitive {
    public final FragmentUtils monitor;
    public final FragmentUtils verifyMonitor;
    public final ItemBankBinding primitiveSet;

    public PrefixMacWrapper(ItemBankBinding itemBankBinding) {
        FragmentUtils defaultMonitor = CloseFinallyKt.DEFAULT_MONITOR;
        this.primitiveSet = itemBankBinding;
        // Only a binding with annotation entries triggers the client lookup and validate; an empty
        // annotation set skips both.
        if (!((AnnotationSet) itemBankBinding.annotations).entries.isEmpty()) {
            // The holder's reference may be empty, so the default instance is used instead.
            MonitoringClient client = (MonitoringClient) ReferenceHolder.INSTANCE.reference.get();
            if (client == null) {
                client = ReferenceHolder.DEFAULT_INSTANCE;
            }
            CloseFinallyKt.validate(itemBankBinding);
            client.getClass();
            this.monitor = defaultMonitor;
            this.verifyMonitor = defaultMonitor;
            return;
        }
        this.monitor = defaultMonitor;
        this.verifyMonitor = defaultMonitor;
    }

    @Override
    public final void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        int length = mac.length;
        FragmentUtils activeMonitor = this.verifyMonitor;
        // The first 5 bytes are the prefix, so a tag needs at least one byte after it; a 21-byte
        // tag splits into a 5-byte prefix and a 16-byte inner tag.
        if (length <= 5) {
            activeMonitor.getClass();
            throw new GeneralSecurityException("tag too short");
        }
        byte[] prefix = Arrays.copyOf(mac, 5);
        byte[] macNoPrefix = Arrays.copyOfRange(mac, 5, mac.length);
        // Keys whose output prefix matches the tag are tried first, then the raw keys
        for (PrimitiveEntry entry : (List<PrimitiveEntry>) this.primitiveSet.getEntries(prefix)) {
            // Appending the legacy suffix mirrors computeMac, so a tag made by a LEGACY primary is
            // checked against the same bytes.
            byte[] dataToVerify = entry.outputPrefixType.equals(OutputPrefixType.LEGACY) ? ListUtil.concat(data, MacSupport.legacySuffix) : data;
            try {
                ((MacPrimitive) entry.primitive).verifyMac(macNoPrefix, dataToVerify);
                activeMonitor.getClass();
                return;
            } catch (GeneralSecurityException e) {
                // A failure only logs and moves on to the next matching entry, so one bad key does
                // not end the search.
                MacSupport.logger.info("tag prefix matches a key, but cannot verify: " + e);
            }
        }
        // Raw entries see the full tag, prefix bytes included, and the data without any suffix.
        for (PrimitiveEntry rawEntry : (List<PrimitiveEntry>) this.primitiveSet.getEntries(CloseFinallyKt.EMPTY_PREFIX)) {
            try {
                ((MacPrimitive) rawEntry.primitive).verifyMac(mac, data);
                activeMonitor.getClass();
                return;
            } catch (GeneralSecurityException ignored) {
            }
        }
        activeMonitor.getClass();
        throw new GeneralSecurityException("invalid MAC");
    }

    @Override
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        FragmentUtils activeMonitor = this.monitor;
        PrimitiveEntry primary = (PrimitiveEntry) this.primitiveSet.primary;
        byte[] dataToSign = primary.outputPrefixType.equals(OutputPrefixType.LEGACY) ? ListUtil.concat(data, MacSupport.legacySuffix) : data;
        try {
            byte[] identifier = primary.identifier;
            if (identifier == null) {
                identifier = null;
            } else {
                identifier = Arrays.copyOf(identifier, identifier.length);
            }
            // The tag is the identifier followed by the inner MAC, the layout verifyMac takes
            // apart by reading the first 5 bytes as the prefix.
            byte[] result = ListUtil.concat(identifier, ((MacPrimitive) primary.primitive).computeMac(dataToSign));
            int keyId = primary.keyId;
            activeMonitor.getClass();
            return result;
        } catch (GeneralSecurityException e) {
            activeMonitor.getClass();
            throw e;
        }
    }
}

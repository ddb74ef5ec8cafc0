/*
 * Value object pairing a request hash string with a set of verdict opt-outs; equality, hashing and
 * the text form cover both fields, and only the hash may be null.
 */
package com.alvatia.public_classes;

import java.util.Set;

public final class StandardIntegrityTokenRequest {
    public final String requestHash;
    public final Set verdictOptOut;

    public StandardIntegrityTokenRequest(String str, Set set) {
        this.requestHash = str;
        this.verdictOptOut = set;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StandardIntegrityTokenRequest)) {
            return false;
        }
        StandardIntegrityTokenRequest standardIntegrityTokenRequest = (StandardIntegrityTokenRequest) obj;
        // requestHash is compared null-safely, but verdictOptOut is dereferenced directly, so the
        // set must be non-null on both objects.
        return (this.requestHash == null ? standardIntegrityTokenRequest.requestHash == null : this.requestHash.equals(standardIntegrityTokenRequest.requestHash))
                && this.verdictOptOut.equals(standardIntegrityTokenRequest.verdictOptOut);
    }

    @Override
    public final int hashCode() {
        // A null hash contributes 0, which gives (0 ^ 1000003) * 1000003 = 1000003 * 1000003
        // before the set's hash is XORed in; equal requests therefore always hash alike.
        return ((this.requestHash == null ? 0 : this.requestHash.hashCode()) ^ 1000003) * 1000003 ^ this.verdictOptOut.hashCode();
    }

    @Override
    public final String toString() {
        String verdicts = this.verdictOptOut.toString();
        return StringHelper.appendAndBuild(new StringBuilder("StandardIntegrityTokenRequest{requestHash="), this.requestHash, ", verdictOptOut=", verdicts, "}");
    }
}

/*
 * Stand-in for the app's two JNI libraries, which can't be had here: libnative-lib (SslPinning: the device-signal
 * SDK's client id and secret) and libnative_keys (NativeKeyProvider: the lender server's public key and the app's
 * private key). Built twice by the pom under both names. Each function hands back the Java system property that the
 * matching replacement in stubs/ sets when it starts (its own credentials and keys), or "" when none is running.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_com_valvalor_utils_SslPinning_getSign3ClientId(JNIEnv *env, jobject self) {
    return property(env, "stub.sign3.clientId");
}

JNIEXPORT jstring JNICALL Java_com_valvalor_utils_SslPinning_getSign3ClientSecret(JNIEnv *env, jobject self) {
    return property(env, "stub.sign3.clientSecret");
}

JNIEXPORT jstring JNICALL Java_com_valvalor_utils_NativeKeyProvider_getServerPublicKey(JNIEnv *env, jobject self) {
    return property(env, "stub.lender.serverPublicKey");
}

JNIEXPORT jstring JNICALL Java_com_valvalor_utils_NativeKeyProvider_getAppPrivateKey(JNIEnv *env, jobject self) {
    return property(env, "stub.lender.appPrivateKey");
}

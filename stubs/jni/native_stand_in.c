/*
 * Stand-in for the app's two JNI libraries, which can't be had here: libnative-lib (SslPinning: the device-signal
 * SDK's client id and secret; AntiFridaUtil: the native Frida check) and libnative_keys (NativeKeyProvider: the
 * lender server's public key and the app's private key). Built twice by the pom under both names. Each key function
 * hands back the Java system property that the matching replacement in stubs/ sets when it starts (its own
 * credentials and keys), or "" when none is running; the Frida check looks at this process.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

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

/*
 * AntiFridaUtil.detectFridaNative: what a native check sees of a Frida agent in this process: its library among the
 * memory maps, its threads (gum-js-loop, gmain, gdbus) among the tasks, its injector's named pipes (linjector)
 * among the open files, and the port its gadget listens on (27042) answering on this machine.
 */
static int file_has(const char *path, const char *needle) {
    char line[512];
    int found = 0;
    FILE *f = fopen(path, "r");
    if (f == NULL) return 0;
    while (!found && fgets(line, sizeof line, f) != NULL) found = strstr(line, needle) != NULL;
    fclose(f);
    return found;
}

static int agent_thread(void) {
    static const char *names[] = {"gum-js-loop", "gmain", "gdbus"};
    char path[300];
    int found = 0;
    struct dirent *e;
    DIR *tasks = opendir("/proc/self/task");
    if (tasks == NULL) return 0;
    while (!found && (e = readdir(tasks)) != NULL) {
        if (e->d_name[0] == '.') continue;
        snprintf(path, sizeof path, "/proc/self/task/%s/comm", e->d_name);
        for (size_t i = 0; i < sizeof names / sizeof *names && !found; i++) found = file_has(path, names[i]);
    }
    closedir(tasks);
    return found;
}

static int injector_pipe(void) {
    char path[300], target[512];
    int found = 0;
    struct dirent *e;
    DIR *fds = opendir("/proc/self/fd");
    if (fds == NULL) return 0;
    while (!found && (e = readdir(fds)) != NULL) {
        snprintf(path, sizeof path, "/proc/self/fd/%s", e->d_name);
        ssize_t n = readlink(path, target, sizeof target - 1);
        if (n <= 0) continue;
        target[n] = '\0';
        found = strstr(target, "linjector") != NULL;
    }
    closedir(fds);
    return found;
}

static int gadget_port(void) {
    struct sockaddr_in address = {0};
    int s = socket(AF_INET, SOCK_STREAM, 0);
    if (s < 0) return 0;
    address.sin_family = AF_INET;
    address.sin_port = htons(27042);
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int open = connect(s, (struct sockaddr *) &address, sizeof address) == 0;
    close(s);
    return open;
}

JNIEXPORT jboolean JNICALL Java_com_valvalor_utils_AntiFridaUtil_detectFridaNative(JNIEnv *env, jobject self) {
    return file_has("/proc/self/maps", "frida") || agent_thread() || injector_pipe() || gadget_port();
}

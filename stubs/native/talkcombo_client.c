/* Stand-in for the app's native client library (talkcombo_client): the two JNI entry points that
 * MainActivity and NotifyJobs call after System.loadLibrary. The real library sets up the client's
 * TLS; this one only checks that it was handed a context. */
#include <jni.h>

JNIEXPORT void JNICALL
Java_ca_melrezo_spillty_MainActivity_initializeMatrixTls(JNIEnv *env, jobject self, jobject context) {
    if (context == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "context");
    }
}

JNIEXPORT void JNICALL
Java_ca_melrezo_spillty_NotifyJobs_initializeMatrixTls(JNIEnv *env, jobject self, jobject context) {
    Java_ca_melrezo_spillty_MainActivity_initializeMatrixTls(env, self, context);
}

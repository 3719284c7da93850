/*
 * Stand-in for the game's native layer (libnative-lib), which belongs to the Unity game and can't
 * be had. It keeps the object that registerCallBack hands it, the one the game calls onJniCall on.
 * fakeDex and fakeApp have no original game package to load here and do nothing.
 */
#include <jni.h>

static jobject callback;

JNIEXPORT void JNICALL Java_klsj_adh_mi_MainActivity_fakeDex(JNIEnv *env, jobject self, jobject context) {
}

JNIEXPORT void JNICALL Java_klsj_adh_mi_MainActivity_fakeApp(JNIEnv *env, jobject self, jobject activity) {
}

JNIEXPORT void JNICALL Java_klsj_adh_mi_MainActivity_registerCallBack(JNIEnv *env, jobject self, jobject o) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = (*env)->NewGlobalRef(env, o);
}

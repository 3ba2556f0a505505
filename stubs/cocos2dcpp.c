/*
 * Stand-in for the game's native library, libcocos2dcpp.so (the engine and its scenes are not in
 * this repo). print() logs through android.util.Log, so the call can be seen; it writes nothing
 * to stdout.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_jp_elvolor_simjisatsu_simjisatsu_print(JNIEnv *env, jobject self) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, "print"));
}

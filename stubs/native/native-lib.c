/*
 * Stand-in for the app's native library "native-lib" (no binary or source of it was shipped): the
 * one function the app calls, com.rennevia.audiofecoding.Fecoding.audioFecoding, which turns one
 * fetal-monitor voice frame into 8-bit PCM. It is built for this machine by the Maven build
 * (pom.xml, target/native) and the app loads it with its own System.loadLibrary("native-lib").
 *
 * The frame scheme (the fetal-monitor stand-in, stubdevices.FetalMonitor, encodes the same way):
 *   bytes 0..2    FE 6B 71 (length 107, voice)
 *   bytes 3..4    the predicted sample before the first code, signed 16-bit, low byte first
 *   byte  5       the step index (0..88)
 *   byte  6       reserved (0)
 *   bytes 7..106  100 bytes of 4-bit IMA ADPCM codes, low nibble first: 200 samples
 * Each sample is scaled by times and written as unsigned 8-bit PCM (128 = silence); at 4000
 * samples a second one frame is 50 ms of sound.
 */
#include <jni.h>

#define FRAME_HEADER 7
#define FRAME_CODES 100

static const int STEPS[89] = {
    7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
    50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
    337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
    2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
    15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
};

static const int INDEX_STEP[16] = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

/*
 * src: one voice frame; dst: the PCM out; len: bytes of src to read (0 or less: all of it, which
 * is how the app calls it); times: volume factor (the app passes 1). Returns the PCM bytes written.
 */
JNIEXPORT jint JNICALL Java_com_rennevia_audiofecoding_Fecoding_audioFecoding(
        JNIEnv *env, jclass cls, jbyteArray src, jbyteArray dst, jint len, jfloat times) {
    jsize srcLen = (*env)->GetArrayLength(env, src);
    jsize dstLen = (*env)->GetArrayLength(env, dst);
    if (len > 0 && len < srcLen) srcLen = len;
    if (srcLen < FRAME_HEADER) return 0;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);

    int predicted = (short) ((in[3] & 0xFF) | (in[4] & 0xFF) << 8);
    int index = in[5] & 0xFF;
    if (index > 88) index = 88;
    int written = 0;
    for (int i = FRAME_HEADER; i < srcLen && i < FRAME_HEADER + FRAME_CODES; i++) {
        for (int half = 0; half < 2 && written < dstLen; half++) {
            int code = half == 0 ? in[i] & 0x0F : (in[i] >> 4) & 0x0F;
            int step = STEPS[index];
            int diff = step >> 3;
            if (code & 1) diff += step >> 2;
            if (code & 2) diff += step >> 1;
            if (code & 4) diff += step;
            predicted += (code & 8) ? -diff : diff;
            if (predicted > 32767) predicted = 32767;
            if (predicted < -32768) predicted = -32768;
            index += INDEX_STEP[code];
            if (index < 0) index = 0;
            if (index > 88) index = 88;

            int sample = (int) (predicted * times);
            if (sample > 32767) sample = 32767;
            if (sample < -32768) sample = -32768;
            out[written++] = (jbyte) ((sample + 32768) >> 8);
        }
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return written;
}

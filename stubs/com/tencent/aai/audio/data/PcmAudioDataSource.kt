// Stand-in for the Tencent speech SDK's audio source interface (see com/tencent/aai/AAIClient.kt).
package com.tencent.aai.audio.data

interface PcmAudioDataSource {
    fun start()
    fun stop()
    fun read(audioData: ShortArray, sizeInShorts: Int): Int
    fun isSetSaveAudioRecordFiles(): Boolean
}

/* Stand-in for the Baidu TTS SDK (com.baidu.tts.client), which no registry serves: the error type its listener callbacks name. */
package com.baidu.tts.client;

public class SpeechError {
}

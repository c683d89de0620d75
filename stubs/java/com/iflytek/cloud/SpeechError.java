// Stand-in for the iFlytek MSC speech SDK's error type (com.iflytek.cloud.SpeechError). The app
// uses it only as the parameter type of SynthesizerListener.onCompleted; the synthesizer stand-in
// finishes without error and passes null.
package com.iflytek.cloud;

public class SpeechError {
}

// Stand-in for the iFlytek MSC speech synthesizer (com.iflytek.cloud.SpeechSynthesizer). It plays
// no sound: startSpeaking takes the text and "reads" it at a steady pace on the main looper,
// reporting begin, buffer and speaking progress and completion through the listener. Pause,
// resume and stop hold and end the reading; isSpeaking is true while a text is under way, paused
// or not. One synthesizer exists per process, as getSynthesizer() expects.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** Pace of the stand-in's reading: CHARS_PER_STEP characters every STEP_MILLIS. */
    private static final int CHARS_PER_STEP = 5;
    private static final long STEP_MILLIS = 100;
    /** Returned by startSpeaking when there is nothing to read. */
    private static final int ERROR_EMPTY_TEXT = 1;

    private static SpeechSynthesizer synthesizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();

    private String text;
    private SynthesizerListener listener;
    private int spoken;
    private boolean speaking;
    private boolean paused;
    private boolean begun;
    /** Bumped by every start and stop, so callbacks of an earlier text do nothing. */
    private int reading;
    /** Bumped by every pause and resume, so only the latest chain of steps goes on. */
    private int steps;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public static synchronized SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /** Key "params" with a null value clears every parameter; a null value removes that key. */
    public synchronized boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Starts reading the text, ending any reading under way without telling its listener. */
    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        if (text == null || text.length() == 0) {
            return ERROR_EMPTY_TEXT;
        }
        final int current = ++reading;
        this.text = text;
        this.listener = listener;
        this.spoken = 0;
        this.speaking = true;
        this.paused = false;
        this.begun = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin(current);
            }
        });
        return 0;
    }

    public synchronized void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        paused = true;
        steps++;
        notifyListener(reading, false);
    }

    public synchronized void resumeSpeaking() {
        if (!speaking || !paused) {
            return;
        }
        paused = false;
        int chain = ++steps;
        notifyListener(reading, true);
        if (begun) {
            scheduleStep(reading, chain);
        }
    }

    /** Ends the reading at once; the listener hears nothing more of it. */
    public synchronized void stopSpeaking() {
        reading++;
        steps++;
        speaking = false;
        paused = false;
        listener = null;
        text = null;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    private void begin(int current) {
        SynthesizerListener target;
        int length;
        int chain;
        boolean hold;
        synchronized (this) {
            if (current != reading) {
                return;
            }
            begun = true;
            target = listener;
            length = text.length();
            chain = steps;
            hold = paused;
        }
        if (target != null) {
            target.onSpeakBegin();
            target.onBufferProgress(100, 0, length, null);
        }
        if (!hold) {
            scheduleStep(current, chain);
        }
    }

    private void notifyListener(final int current, final boolean resumed) {
        final SynthesizerListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (current != reading) {
                        return;
                    }
                }
                if (resumed) {
                    target.onSpeakResumed();
                } else {
                    target.onSpeakPaused();
                }
            }
        });
    }

    private void scheduleStep(final int current, final int chain) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step(current, chain);
            }
        }, STEP_MILLIS);
    }

    private void step(int current, int chain) {
        SynthesizerListener target;
        int begin;
        int end;
        int length;
        boolean done;
        synchronized (this) {
            if (current != reading || chain != steps) {
                return;
            }
            length = text.length();
            begin = spoken;
            end = Math.min(length, spoken + CHARS_PER_STEP);
            spoken = end;
            done = end >= length;
            target = listener;
            if (done) {
                speaking = false;
                listener = null;
                text = null;
                reading++;
            }
        }
        if (target != null) {
            target.onSpeakProgress(end * 100 / length, begin, end);
            if (done) {
                target.onCompleted(null);
            }
        }
        if (!done) {
            scheduleStep(current, chain);
        }
    }
}

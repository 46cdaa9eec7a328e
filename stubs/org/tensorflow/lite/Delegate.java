package org.tensorflow.lite;

/**
 * Stand-in for TensorFlow Lite's Delegate (org.tensorflow.lite:tensorflow-lite), whose Android
 * library runs no inference on this machine: a hardware back end an Interpreter may hand its work
 * to. Only what the app calls.
 */
public interface Delegate {
    long getNativeHandle();
}

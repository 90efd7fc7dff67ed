// Stand-in for the maker's base SDK library, which can't be had here: only the type is used.
package com.meltavio.sdk.library.voice;

public class SdkVoiceHandler {
}

/* Part of the stand-in backend: the audio catalogue (V1_Get_Audio) and the tracks it names. */
package backend;

final class Audio {
    private Audio() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("V1_Get_Audio", p -> {
            if (!"AKM".equals(p.get("api_key"))) return StubBackend.failure("Invalid api key");
            return StubBackend.success(b.table("Audio"));
        });
    }

    /** A track file: some seconds of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    static byte[] mp3(int seconds) {
        byte[] out = new byte[seconds * 38 * 417];
        for (int i = 0; i < out.length; i += 417) {
            out[i] = (byte) 0xFF;
            out[i + 1] = (byte) 0xFB;
            out[i + 2] = (byte) 0x90;
            out[i + 3] = (byte) 0xC4;
        }
        return out;
    }
}

package unnamed;

/**
 * Works on 64-bit blocks (pairs of ints) with 32 rounds. The output is a clear length word
 * followed by enciphered pairs.
 */
public final class XteaCipher {
    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;

    private int[] key = new int[4];

    /**
     * Only the first 16 bytes are used. They are read little-endian into four words; for example,
     * bytes 01 02 03 04 give 0x04030201.
     */
    public XteaCipher(byte[] key) {

        if (key == null)
            throw new RuntimeException("Invalid key: Key was null");
        if (key.length < 16)
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");

        int off = 0;
        for (int i = 0; i < 4; i++)
            this.key[i] =
                    (key[off++] & 0xff) | ((key[off++] & 0xff) << 8) | ((key[off++] & 0xff) << 16) |
                            ((key[off++] & 0xff) << 24);
    }

    /**
     * @param data the data to encrypt; the array can have any size > 0
     */
    public final byte[] encrypt(byte[] data) {
        /* work out how long the encrypted message is going to be */
        int encryptedLength = 4 * ((data.length / 8 + (data.length % 8 == 0 ? 0 : 1)) * 2);

        /* now an array that will hold the whole encrypted message */
        int v[] = new int[encryptedLength / 4 + 1];

        // Data is rounded up to whole 8-byte blocks after a length word; for example, 10 bytes
        // become 5 ints, giving 20 output bytes. The length word is not enciphered.
        v[0] = data.length;

        packBytes(data, v, 1);

        encipher(v);

        return unpackBytes(v, 0, v.length << 2);
    }

    private void encipher(int[] v) {

        // Needs the length word plus whole pairs, meaning an odd count; otherwise v is left
        // unchanged.
        if (v.length % 2 != 1)
            return;

        for (int i = 1; i < v.length; i += 2) {

            int n = ROUNDS, y, z, sum;

            y = v[i]; z = v[i + 1]; sum = 0;

            while (n-- > 0) {
                sum += DELTA;
                y += (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                z += (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
            }

            v[i] = y;
            v[i + 1] = z;

        }

    }

    /**
     * @param data the data to decrypt
     */
    public final byte[] decrypt(byte[] data) {
        // Returns null unless the input has the shape encrypt produces: a multiple of 4 bytes and
        // an odd word count.
        if ((data.length % 4) != 0) return null;

        if (((data.length / 4) % 2) != 1) return null;

        int[] v = new int[data.length / 4];

        packBytes(data, v, 0);

        decipher(v);

        // v[0] holds the original length, which trims the padding. Null is returned if it exceeds
        // the data present.
        return unpackBytes(v, 1, v[0]);

    }

    private void decipher(int[] v) {
        if (v.length % 2 != 1)
            return;

        for (int i = 1; i < v.length; i += 2) {
            int n = ROUNDS;
            int sum, y, z;
            // Equals DELTA times 32 modulo 2^32 (0x13C6EF3720 truncated), the sum after encipher's
            // last round. Rounds run in reverse, undoing z before y.
            sum = 0xC6EF3720;
            y = v[i];
            z = v[i + 1];

            while (n-- > 0) {
                z -= (((y << 4) + key[2]) ^ y) + (sum ^ (y >>> 5)) + key[3];
                y -= (((z << 4) + key[0]) ^ z) + (sum ^ (z >>> 5)) + key[1];
                sum -= DELTA;
            }

            v[i] = y;
            v[i + 1] = z;
        }

    }

    /**
     * @param data the byte[] to pack
     * @param v the int[] to pack the values into
     * @param off the position within <code>v</code> to start adding values
     */
    private static void packBytes(byte[] data, int[] v, int off) {
        // Returns without packing if the data cannot fit. Bytes go big-endian into each word, and
        // a trailing partial word is zero-padded.
        if (off + (data.length / 4) > v.length)
            return;

        int shift = 24;

        v[off] = 0;

        for (int i = 0; i < data.length; i++) {
            v[off] |= (data[i] & 0xff) << shift;

            if (shift == 0) {
                shift = 24;
                off++;

                if (off < v.length)
                    v[off] = 0;
            }else {
                shift -= 8;
            }
        }

    }

    /**
     * Retrieves a byte[] from an int array.
     *
     * @param v the int array, created by the packBytes() method
     * @param off the index to start retrieving bytes from
     * @param length the length of the byte[] to retrieve
     */
    private static byte[] unpackBytes(int[] v, int off, int length) {
        if (length > (v.length - off) << 2)
            return null;

        byte[] data = new byte[length];

        int j = 0;

        for (int i = 0; i < data.length; i++) {
            // Takes bytes from the top of each word down. The byte cast keeps only the low 8 bits,
            // so sign extension from >> does not matter.
            data[i] = (byte) (v[off] >> (24 - (j * 8)));
            j++;

            if (j == 4) {
                j = 0;
                off++;
            }
        }

        return data;
    }

}

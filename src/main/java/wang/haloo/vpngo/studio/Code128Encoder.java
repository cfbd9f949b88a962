/*
 * Encodes the message one step per call into codewords written through the shared EncoderContext,
 * advancing context.pos as characters are used. A run of two or more digits is packed into one
 * codeword. Otherwise look-ahead may pick another mode, which is latched by writing a marker
 * codeword and switching the context. Failing that, one character is written, with a shift
 * codeword first when it is extended.
 */
package wang.haloo.vpngo.studio;

public final class Code128Encoder implements Encoder {

    /**
     * Packs two ASCII digits into one value offset by 130, e.g. '4','7' gives 130 + 40 + 7 = 177;
     * non-digits throw.
     */
    public static char encodeDigitPair(char c1, char c2) {
        if (!EncodingUtils.isDigit(c1) || !EncodingUtils.isDigit(c2)) {
            throw new IllegalArgumentException("not digits: " + c1 + c2);
        }
        return (char) (130 + ((c1 - 48) * 10) + (c2 - 48));
    }

    @Override
    public void encode(EncoderContext context) {

        // Needs at least two digits starting at pos, so the pair read below stays inside the
        // message.
        if (EncodingUtils.countDigits(context.getMessage(), context.pos) >= 2) {
            char c1 = context.getMessage().charAt(context.pos);
            char c2 = context.getMessage().charAt(context.pos + 1);
            context.writeCodeword(encodeDigitPair(c1, c2));
            context.pos += 2;
        } else {
            int currentChar = context.getCurrentChar();

            // Look-ahead starts from this encoder's own mode, so an unchanged result keeps plain
            // single-character encoding.
            int newMode = EncodingUtils.lookAheadMode(context.getMessage(), context.pos, getMode());

            // pos is not advanced on a latch, so the current character is not used by this call.
            if (newMode != getMode()) {
                // Latch to the mode chosen by look-ahead
                switch (newMode) {
                case 1:
                    context.writeCodeword('\u00e6');
                    context.switchMode(1);
                    break;
                case 2:
                    context.writeCodeword('\u00ef');
                    context.switchMode(2);
                    break;
                case 3:
                    context.writeCodeword('\u00ee');
                    context.switchMode(3);
                    break;
                case 4:
                    context.writeCodeword('\u00f0');
                    context.switchMode(4);
                    break;
                case 5:
                    context.writeCodeword('\u00e7');
                    context.switchMode(5);
                    break;
                // Any look-ahead result outside 1 to 5 is rejected rather than silently ignored.
                default:
                    throw new IllegalStateException("Illegal mode: " + newMode);
                }
            } else if (EncodingUtils.isExtended((char) currentChar)) {
                context.writeCodeword('\u00eb'); // upper shift
                // The value is reduced by 128 before the +1 offset, e.g. character 200 is written
                // as 73 after the shift.
                context.writeCodeword((char) (currentChar - 128 + 1));
                context.pos += 1;
            } else {
                // Plain characters carry a +1 offset, e.g. 'A' (65) is written as 66.
                context.writeCodeword((char) (currentChar + 1));
                context.pos += 1;
            }
        }
    }

    /**
     * Mode 0 is the value look-ahead is compared against above.
     */
    public int getMode() {
        return 0;
    }
}

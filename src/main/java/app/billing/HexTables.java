package app.billing;

public class HexTables {

    // Value of each ASCII hex digit, either case; other characters read as 0.
    public static final int[] hexDigitValues = new int[128];

    static {
        // Indexed by char code below 128; e.g. entries 'f' and 'F' both give 15.
        for (int i = 0; i < 10; i++) {
            hexDigitValues['0' + i] = i;
        }
        for (int i = 0; i < 6; i++) {
            hexDigitValues['a' + i] = 10 + i;
            hexDigitValues['A' + i] = 10 + i;
        }
    }
}

import giovynet.serial.Com;

public class ComandoHexadecimal{

    /**
     * Sends a bracket of hex byte values, each written 0x and one or two digits, e.g. [0x1B 0x40],
     * and returns true. Any other bracket returns false with nothing sent.
     */
    public boolean ComanHexadecimal(String cm, Com com1) throws Exception {

        return ComandoDecimal.enviarValores(cm, "0x[0-9A-Fa-f]{1,2}", 2, 16, com1);

    }

}

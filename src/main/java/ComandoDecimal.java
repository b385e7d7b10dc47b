import giovynet.serial.Com;

public class ComandoDecimal{

    /**
     * Sends a bracket of decimal byte values separated by spaces, e.g. [27 64], and returns true.
     * Any other bracket returns false with nothing sent.
     */
    public boolean ComanDecimal(String cm, Com com1) throws Exception {

        return enviarValores(cm, "[0-9]{1,3}", 0, 10, com1);

    }

    /**
     * Checks every value first: it must match formato and, read in base from position inicio,
     * be 255 or lower. Only then are all of them sent in order.
     */
    static boolean enviarValores(String cm, String formato, int inicio, int base, Com com1)
            throws Exception {

        String valores[] = cm.split(" +");
        int datos[] = new int[valores.length];

        for (int j = 0; j < valores.length; j++){

            if (!valores[j].matches(formato))
                return false;

            datos[j] = Integer.parseInt(valores[j].substring(inicio), base);
            if (datos[j] > 255)
                return false;

        }

        for (int j = 0; j < datos.length; j++){
            com1.sendSingleData(datos[j]);
        }

        return true;

    }

}

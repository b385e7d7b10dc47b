import giovynet.serial.Com;

public class CasosDefinidos{

    /**
     * Sends the ESC/POS bytes of a named command and returns true. Any other cm, barcode tags
     * included, returns false with nothing sent.
     */
    public boolean CDefinidos(String cm, Com com1) throws Exception {

        int datos[];

        switch (cm){
            case "INICIAR":     datos = new int[]{27, 64};      break;     //ESC @
            case "NEGRITA":     datos = new int[]{27, 69, 1};   break;     //ESC E
            case "NORMAL":      datos = new int[]{27, 69, 0};   break;
            case "IZQUIERDA":   datos = new int[]{27, 97, 0};   break;     //ESC a
            case "CENTRO":      datos = new int[]{27, 97, 1};   break;
            case "DERECHA":     datos = new int[]{27, 97, 2};   break;
            case "CORTAR":      datos = new int[]{29, 86, 0};   break;     //GS V
            default:            return false;
        }

        for (int j = 0; j < datos.length; j++){
            com1.sendSingleData(datos[j]);
        }

        return true;

    }

}

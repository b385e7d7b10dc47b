import giovynet.serial.Baud;
import giovynet.serial.Com;
import giovynet.serial.Parameters;

public class AbrirPuerto {

    private String puerto;

    public AbrirPuerto(String puerto){

        this.puerto = puerto;

    }

    /**
     * True when the port exists and can be opened now at 9600 baud. It is closed again at once so
     * Imprimir can open it next. A missing, busy or null port gives false.
     */
    public boolean libre(){

        try{

            Parameters parameters = new Parameters();
            parameters.setPort(puerto);
            parameters.setBaudRate(Baud._9600);
            Com com1 = new Com(parameters);

            com1.close();

            return true;

        }
        catch (Exception e){
            return false;
        }

    }

}

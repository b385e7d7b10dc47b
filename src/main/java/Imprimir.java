/*
 * Sends a print text to a serial printer at 9600 baud, mixing plain characters with bracketed
 * commands. enviarDatos walks the text once: plain characters go out as single bytes, and each
 * [name] is offered in turn to CasosDefinidos, ComandoDecimal, ComandoHexadecimal and CodigoBarras
 * until one accepts it. com1 holds the port for cerrarPuerto, so that call comes after
 * enviarDatos, and the getters report the outcome afterwards.
 */
import giovynet.serial.Baud;
import giovynet.serial.Com;
import giovynet.serial.Parameters;

public class Imprimir {

    private boolean imprimido = false;
    private Com com1;
    private boolean ErrorCBarras = false, Error = false;

    public void enviarDatos(String s, String p){

        try{

            String cm = "";
            boolean b = false;

            Parameters parameters = new Parameters();
            parameters.setPort(p);
            parameters.setBaudRate(Baud._9600);
            com1 = new Com(parameters);

            System.out.println("<Env\u00edo de datos>");

            CasosDefinidos cDef = new CasosDefinidos();
            ComandoDecimal cD = new ComandoDecimal();
            ComandoHexadecimal cH = new ComandoHexadecimal();

            CodigoBarras cB = new CodigoBarras();

            int j;

            for(int i = 0; i < s.toCharArray().length; i++){

                if (s.toCharArray()[i] == '['){
                    i++;
                    while (s.toCharArray()[i] != ']'){
                        cm += s. toCharArray()[i];
                        i++;
                    }
                    i++;
                    cm = cm.trim();

                    b = cDef.CDefinidos(cm, com1);

                    if (!b)
                        b = cD.ComanDecimal(cm, com1);

                    if (!b)
                        b = cH.ComanHexadecimal(cm, com1);

                    if (!b){

                        j = cB.CodBarras(cm, s, i, com1);
                        ErrorCBarras = cB.errorCBarras();

                        // CodBarras returns 0 for a name it does not know, so only j > i means a
                        // barcode section was used up. A barcode that failed leaves b false and
                        // also gets the message below.
                        if (j > i){

                            i = j;

                            if (!ErrorCBarras)                               
                                b = true;
                            else
                                Error = true;
                        }

                    }

                    if (!b){

                        System.out.println("Comando \'" + cm + "\' no existe o no esta bien implementado.\n");
                        Error = true;

                    }
                    else
                        imprimido = true;

                    cm = "";
                    b = false;

                }

                // Here i already points past the command's ']'. A '[' there is stepped back onto
                // so the increment lands on it; anything else is sent as plain text.
                if (i < s.toCharArray().length){

                    if (s.toCharArray()[i] == '['){

                       i--;

                    }
                    else{
                        com1.sendSingleData(s.toCharArray()[i]);
                        System.out.print(s.toCharArray()[i]);
                        imprimido = true;
                    }

                }

            }

            // An exception anywhere above skips these two bytes and sets Error.
            if (imprimido){
                com1.sendSingleData(10);
                com1.sendSingleData(13);
            }

            System.out.println("\n<Fin del env\u00edo>");             

        }
        catch (Exception e){
            Error = true;
        }

    }

    public boolean imprimido(){

        return imprimido;

    }

    public boolean errorCBarras(){

        return ErrorCBarras;

    }

    public boolean error(){

        return Error;

    }

    /**
     * If opening the port failed, com1 is still null and close throws; the catch prints the trace.
     */
    public void cerrarPuerto(){
        try{
            com1.close();
            System.out.println("Puerto cerrado.");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}

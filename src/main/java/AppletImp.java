/*
 * Runs one print job when the applet starts, then shows its outcome. init reads the text and the
 * port name from the applet parameters and checks through AbrirPuerto that the port is free. It
 * then hands the text to Imprimir, copies its outcome into the flags and closes the port. paint
 * only reads those flags, so the message it draws reflects whatever init left.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class AppletImp extends Applet {

    /**
     * bImprimido means the data went out; bPuerto, bBarras and bError choose the message paint
     * shows. All stay false when libre() fails.
     */
    boolean bImprimido = false, bPuerto = false, bBarras = false, bError = false;

    public void init() {

        String informacion = getParameter("Imprimir"),
               puerto = getParameter("puerto");

        AbrirPuerto pAbierto = new AbrirPuerto(puerto);

        Imprimir impresion = new Imprimir();

        // When libre() is false nothing is sent and cerrarPuerto is not called; paint then reports
        // the port as busy or missing.
        if (pAbierto.libre()){

            bPuerto = true;

            impresion.enviarDatos(informacion, puerto);

            if (impresion.imprimido()){
                if (impresion.error()){
                    System.out.println("Imprimido con algunos errores.");
                    bError = true;
                }
                else
                    System.out.println("Imprimido correctamente.");

                if (impresion.errorCBarras()){
                    System.out.println("Codigo de barras no imprimido.");
                    bBarras = true;
                }

                bImprimido = true;
            }
            else
                System.out.println("No imprimido");

            impresion.cerrarPuerto();
        }
    }

    public void paint(Graphics g){

        if (bImprimido){
            if (bError)
                g.drawString("Imprimido con algunos errores.", 25, 25);
            else
                g.drawString("Imprimido correctamente.", 45, 30);

            if (bBarras)
                g.drawString("Codigo de barras no imprimido.", 25, 40);

        }
        else
            if (bPuerto)
                g.drawString("No imprimido.", 80, 30);
            else
                g.drawString("El puerto est\u00e1 ocupado o no existe.", 25, 30);
    }

}

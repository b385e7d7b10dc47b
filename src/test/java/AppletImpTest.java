/*
 * Runs the applet's init with a stub that answers only the Imprimir and puerto parameters, then
 * checks the bytes that reach the socat printer and the applet's four flags; the Impresora rule
 * gives each test a fresh pair of linked pseudo-terminals.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;

/** Needs a display: run under Xvfb where there is no screen. */
public class AppletImpTest {

    @Rule
    public Impresora impresora = new Impresora();

    private AppletImp iniciar(String texto, String puerto) {
        AppletImp applet = new AppletImp();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int ancho, int alto) { }
            public String getParameter(String nombre) {
                // Any other parameter name gets null.
                return nombre.equals("Imprimir") ? texto : nombre.equals("puerto") ? puerto : null;
            }
        });
        // No other call follows, so the tests expect the printing to happen during init.
        applet.init();
        return applet;
    }

    @Test
    public void imprimeEnElPuerto() throws Exception {
        AppletImp applet = iniciar("Hola", impresora.puerto());
        // The text arrives as its characters followed by 10 and 13.
        assertArrayEquals(new int[]{'H', 'o', 'l', 'a', 10, 13}, impresora.recibido());
        assertTrue(applet.bImprimido);
        assertTrue(applet.bPuerto);
        assertFalse(applet.bError || applet.bBarras);
    }

    @Test
    public void puertoQueNoExiste() throws Exception {
        // This path was never created by socat, so opening fails: nothing may arrive and every
        // flag stays false.
        AppletImp applet = iniciar("Hola", impresora.puerto() + "-no-existe");
        assertArrayEquals(new int[0], impresora.recibido());
        assertFalse(applet.bImprimido || applet.bPuerto || applet.bError || applet.bBarras);
    }

}

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * The printer for the tests: socat joins two pseudo-terminals in a temporary folder, the
 * applet's port and the printer end, and what reaches the printer end is collected here.
 */
public class Impresora extends ExternalResource {

    private File carpeta;
    private Process socat;
    private FileInputStream entrada;
    private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();

    protected void before() throws Exception {
        carpeta = Files.createTempDirectory("impresora").toFile();
        File impresora = new File(carpeta, "impresora");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + impresora,
                "pty,raw,echo=0,link=" + puerto()).inheritIO().start();
        for (int n = 0; n < 100 && !(impresora.exists() && new File(puerto()).exists()); n++)
            Thread.sleep(50);
        entrada = new FileInputStream(impresora);
        Thread lector = new Thread(() -> {
            try {
                for (int dato; (dato = entrada.read()) >= 0; ) {
                    synchronized (recibido) {
                        recibido.write(dato);
                    }
                }
            } catch (Exception e) {
                // socat stopped
            }
        });
        lector.setDaemon(true);
        lector.start();
    }

    protected void after() {
        socat.destroy();
        try {
            entrada.close();
        } catch (Exception e) {
            // already closed
        }
        for (File f : carpeta.listFiles())
            f.delete();
        carpeta.delete();
    }

    public String puerto() {
        return new File(carpeta, "puerto").getPath();
    }

    /** The bytes received so far, as unsigned values, once nothing more has come for 300 ms. */
    public int[] recibido() throws InterruptedException {
        int antes;
        do {
            antes = recibido.size();
            Thread.sleep(300);
        } while (recibido.size() != antes);
        synchronized (recibido) {
            byte[] datos = recibido.toByteArray();
            recibido.reset();
            int[] valores = new int[datos.length];
            for (int j = 0; j < datos.length; j++)
                valores[j] = datos[j] & 0xFF;
            return valores;
        }
    }

}

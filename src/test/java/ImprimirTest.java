/*
 * Sends bracketed command text through Imprimir to the socat printer and compares the exact bytes
 * received, along with the imprimido, error and errorCBarras results. Impresora.recibido waits for
 * quiet and then empties its buffer, so each check sees only what the send before it produced.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

public class ImprimirTest {

    @Rule
    public Impresora impresora = new Impresora();

    private Imprimir enviar(String texto) {
        Imprimir impresion = new Imprimir();
        impresion.enviarDatos(texto, impresora.puerto());
        impresion.cerrarPuerto();
        return impresion;
    }

    @Test
    public void comandosConNombre() throws Exception {
        Imprimir impresion = enviar("[INICIAR][CENTRO]Hola[NEGRITA]x[NORMAL][IZQUIERDA][DERECHA][CORTAR]");
        // Each named tag becomes its fixed byte group, for example CENTRO gives 27, 97, 1, while
        // plain text passes through as characters, with 10 and 13 closing the print.
        assertArrayEquals(new int[]{27, 64, 27, 97, 1, 'H', 'o', 'l', 'a', 27, 69, 1, 'x', 27, 69, 0,
                27, 97, 0, 27, 97, 2, 29, 86, 0, 10, 13}, impresora.recibido());
        assertTrue(impresion.imprimido());
        assertFalse(impresion.error());
    }

    @Test
    public void comandosDecimalesYHexadecimales() throws Exception {
        assertFalse(enviar("[27 64]").error());
        assertArrayEquals(new int[]{27, 64, 10, 13}, impresora.recibido());
        assertFalse(enviar("[0x1B 0x40]").error());
        assertArrayEquals(new int[]{27, 64, 10, 13}, impresora.recibido());

        // Out of range, not hex, empty, and hex mixed with decimal: each bracket is refused as a
        // whole.
        for (String malo : new String[]{"[27 300]", "[0xZZ]", "[]", "[0x1B 64]"}) {
            Imprimir impresion = enviar(malo);
            assertTrue(malo, impresion.error());
            assertFalse(malo, impresion.imprimido());
            // Not even the closing 10 and 13 may arrive for a refused bracket.
            assertArrayEquals(malo, new int[0], impresora.recibido());
        }
    }

    @Test
    public void codigoEan13() throws Exception {
        Imprimir impresion = enviar("[EAN13][2][50][7][5][0][1][0][3][1][1][0][0][1][0][5][EAN13]x");
        // 29 72 2 and 29 104 50 come from the first two brackets, 29 107 2 selects EAN-13, then
        // the 13 digits go as characters and a 0 ends the code before the text.
        assertArrayEquals(new int[]{29, 72, 2, 29, 104, 50, 29, 107, 2,
                '7', '5', '0', '1', '0', '3', '1', '1', '0', '0', '1', '0', '5', 0, 'x', 10, 13}, impresora.recibido());
        assertFalse(impresion.errorCBarras());
        assertFalse(impresion.error());

        // Five digits are too few for EAN-13, so both error results are set.
        impresion = enviar("[EAN13][2][50][1][2][3][4][5][EAN13]");
        assertTrue(impresion.errorCBarras());
        assertTrue(impresion.error());
        // Empties the buffer so the next check starts clean.
        impresora.recibido();

        // A non-digit ends the block, and printing goes on after the closing tag.
        impresion = enviar("[EAN8][2][50][1][2][X][3][EAN8][INICIAR]");
        assertTrue(impresion.errorCBarras());
        // EAN-8 is type 3; the digits before X are sent, with no 0 terminator, and INICIAR still
        // follows.
        assertArrayEquals(new int[]{29, 72, 2, 29, 104, 50, 29, 107, 3, '1', '2', 27, 64, 10, 13},
                impresora.recibido());
    }

    @Test
    public void codigo128() throws Exception {
        assertFalse(enviar("[CODE128][2][60][TB][H][o][l][a][CODE128]x").errorCBarras());
        // CODE128 uses type 73 and a length byte: 6 counts '{', 'B' and the four letters.
        assertArrayEquals(new int[]{29, 72, 2, 29, 104, 60, 29, 107, 73, 6,
                '{', 'B', 'H', 'o', 'l', 'a', 0, 'x', 10, 13}, impresora.recibido());

        assertFalse(enviar("[CODE128][1][40][TC][12][34][CODE128]").errorCBarras());
        // Set C sends each value as a raw number, so 12 and 34 go as bytes, length 4.
        assertArrayEquals(new int[]{29, 72, 1, 29, 104, 40, 29, 107, 73, 4,
                '{', 'C', 12, 34, 0, 10, 13}, impresora.recibido());

        // A value out of its set, or a height that is not a number, sends no barcode, and
        // printing goes on after the closing tag.
        for (String malo : new String[]{"[CODE128][1][40][TC][12][345][56][CODE128][INICIAR]",
                "[CODE128][1][x][TB][a][CODE128][INICIAR]"}) {
            Imprimir impresion = enviar(malo);
            assertTrue(malo, impresion.errorCBarras());
            assertTrue(malo, impresion.error());
            // Only the INICIAR after the closing tag and the line end arrive.
            assertArrayEquals(malo, new int[]{27, 64, 10, 13}, impresora.recibido());
        }
    }

    @Test
    public void comandoDesconocidoYTextoVacio() throws Exception {
        // An unknown tag sets the error and is dropped, while the text around it still prints.
        Imprimir impresion = enviar("a[XYZ]b");
        assertTrue(impresion.error());
        assertArrayEquals(new int[]{'a', 'b', 10, 13}, impresora.recibido());

        impresion = enviar("");
        // Empty text sends nothing, not even the line end, and counts as neither printed nor
        // failed.
        assertFalse(impresion.imprimido());
        assertFalse(impresion.error());
        assertArrayEquals(new int[0], impresora.recibido());
    }

}

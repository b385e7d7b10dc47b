// Stands in for the giovynet serial library, which no registry serves: only what this applet calls.
// The port itself is handled by jSerialComm.
package giovynet.serial;

import com.fazecast.jSerialComm.SerialPort;

public class Com {

    private final SerialPort puerto;
    private final int baudios;
    private long enviados = 0;

    /**
     * Opens the named port at the given baud rate, 8 data bits, 1 stop bit, no parity. Throws when
     * it is missing or busy.
     */
    public Com(Parameters parameters) throws Exception {
        puerto = SerialPort.getCommPort(parameters.getPort());
        baudios = parameters.getBaudRate().getValor();
        puerto.setComPortParameters(baudios, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        puerto.setComPortTimeouts(SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
        if (!puerto.openPort())
            throw new Exception("No se pudo abrir el puerto " + parameters.getPort());
    }

    /**
     * Writes the low byte of dato and throws when it was not written.
     */
    public void sendSingleData(int dato) throws Exception {
        if (puerto.writeBytes(new byte[]{(byte) dato}, 1) != 1)
            throw new Exception("Dato no enviado: " + dato);
        enviados++;
    }

    /**
     * Closes the port once the bytes sent have had time to leave at the baud rate, 10 bits a
     * byte, and 100 ms more: jSerialComm's close discards what the other end has not read yet.
     * With nothing sent, as in AbrirPuerto's check, it closes at once.
     */
    public void close() throws Exception {
        if (enviados > 0)
            Thread.sleep(100 + enviados * 10000 / baudios);
        if (!puerto.closePort())
            throw new Exception("No se pudo cerrar el puerto");
    }

}

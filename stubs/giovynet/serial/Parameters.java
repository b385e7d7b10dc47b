// Stands in for the giovynet serial library, which no registry serves: only what this applet calls.
package giovynet.serial;

public class Parameters {

    private String port;
    private Baud baudRate;

    public void setPort(String port){
        this.port = port;
    }

    public String getPort(){
        return port;
    }

    public void setBaudRate(Baud baudRate){
        this.baudRate = baudRate;
    }

    public Baud getBaudRate(){
        return baudRate;
    }

}

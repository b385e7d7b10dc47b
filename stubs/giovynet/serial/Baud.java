// Stands in for the giovynet serial library, which no registry serves: only what this applet calls.
package giovynet.serial;

public enum Baud {

    _9600(9600);

    private final int valor;

    Baud(int valor){
        this.valor = valor;
    }

    public int getValor(){
        return valor;
    }

}

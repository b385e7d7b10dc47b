/*
 * Turns one CODE128 section of the print text into barcode bytes on the serial port. CodigoBarras
 * starts just after the opening tag, reads an optional bracketed HRI position and height, then
 * gathers bracketed tokens into a code array until a bracket equal to the tag name closes the
 * section. The GS commands are written only after the whole section parsed without error, so a
 * parse failure sends nothing. It returns 0 for any other command name, otherwise the index just
 * past the closing tag, where the caller resumes. The error flag is only ever set, never cleared.
 */
import giovynet.serial.Com;

public class Code128{

    private boolean ErrorCBarras = false;

    /**
     * k is the index just after the opening tag. Example: for s =
     * "[CODE128][2][80][TB][A][CODE128]" and k = 9, PosNum becomes 2 and Altura 80, the codes
     * become 123, 66, 65 plus 67 from the closing tag, three codes are sent, and 32, the length of
     * s, is returned.
     */
    public int CodigoBarras(String cm, String s, int k, Com com1) {

        String cm2 = "", tipoCode = "";
        int PosNum = 0, Altura = 0;
        // Holds at most 100 codes. One more throws inside the try, which stops parsing with an error.
        int vector[] = new int[100], cont = 0;

        int i = k;

        if (cm.equals("CODE128")){
            try{
                // The first two brackets must hold integers. A missing bracket leaves 0; a
                // non-number throws, and the outer catch ends parsing with an error.
                if (s.toCharArray()[i] == '['){
                    
                    i++;
                    while (s.toCharArray()[i] != ']'){
                        cm2 += s. toCharArray()[i];
                        i++;
                    }
                    i++;

                    PosNum = Integer.parseInt(cm2);

                    cm2 = "";
                }
                if (s.toCharArray()[i] == '['){
                    
                    i++;
                    while (s.toCharArray()[i] != ']'){
                        cm2 += s. toCharArray()[i];
                        i++;
                    }
                    i++;

                    Altura = Integer.parseInt(cm2);

                    cm2 = "";
                }

                // The closing tag itself goes through the value branch below. In code set A or B
                // its first letter is stored as a code, which is why only cont-1 codes are sent
                // for those sets. In set C parseInt fails on it and nothing is stored.
                while (i < s.toCharArray().length && !cm2.equals(cm)){
                    
                    cm2 = "";
                    if (s.toCharArray()[i] == '['){
                        
                        i++;
                        while (s.toCharArray()[i] != ']'){
                            cm2 += s. toCharArray()[i];
                            i++;
                        }
                        i++;
                        cm2 = cm2.trim();

                        try{

                            if (cm2.equals("TA") || cm2.equals("TB") || cm2.equals("TC")){

                                if (cm2.equals("TA")){
                                    
                                    tipoCode = "A";
                                    vector[cont] = 123;
                                    cont++;
                                    vector[cont] = 65;
                                    cont++;

                                }
                                if (cm2.equals("TB")){
                                    
                                    tipoCode = "B";
                                    vector[cont] = 123;
                                    cont++;
                                    vector[cont] = 66;
                                    cont++;

                                }
                                if (cm2.equals("TC")){
                                    
                                    tipoCode = "C";
                                    vector[cont] = 123;
                                    cont++;
                                    vector[cont] = 67;
                                    cont++;
                                }
                            }
                            else{
                                if (tipoCode.equals("A")){
                                    
                                    // Only the first character of the token is checked and stored,
                                    // so "[AB]" gives the single code 65. An empty token makes
                                    // charAt throw, and the outer catch turns that into an error.
                                    int num = cm2.charAt(0);
                                    if (num > 95){
                                        // An error ends the loop; the closing tag is looked for
                                        // below.
                                        ErrorCBarras = true;
                                        break;
                                    }
                                    else{
                                        vector[cont] = num;
                                        cont++;
                                    }
                                }
                                else{
                                    
                                    int num = cm2.charAt(0);
                                    if (tipoCode.equals("B")){
                                        
                                        if (num >= 32 && num <= 127){
                                            vector[cont] = num;
                                            cont++;
                                        }
                                        else{
                                            ErrorCBarras = true;
                                            break;
                                        }

                                    }
                                    else{
                                        
                                        if (tipoCode.equals("C")){
                                            
                                            // The whole token must be a number here. A token that
                                            // is not, such as "1a", only prints Error through the
                                            // inner catch and is skipped without setting the flag.
                                            num = Integer.parseInt(cm2);
                                            if (num > 99){
                                                ErrorCBarras = true;
                                                break;
                                            }
                                            else{
                                                vector[cont] = num;
                                                cont++;
                                            }
                                        }
                                        else{
                                            
                                            // A value that comes before any TA, TB or TC has no
                                            // code set and fails the section; this includes a
                                            // closing tag with no values before it.
                                            ErrorCBarras = true;
                                            break;

                                        }

                                    }
                                    
                                }
                                
                            }

                        }catch (NumberFormatException nf){
                            System.out.println("\nError");
                        }


                    }
                    // Backing up one keeps the next bracket, or the character after the closing
                    // tag, since the increment below would otherwise skip it. Any other character
                    // after a value bracket is skipped.
                    if (cm2.equals(cm) || s.toCharArray()[i] == '['){

                        i--;

                    }

                    i++;
                }

            }catch (Exception e){ErrorCBarras = true;}

            // A failure while sending sets the flag but does not stop the search for the closing
            // tag below.
            if (!ErrorCBarras){
                
                int j = 0;
                
                try{
                    // Three GS commands follow: 72 with the HRI position, 104 with the height, and
                    // 107 with 73, a count and the codes, then a 0 byte.
                    com1.sendSingleData(29);                    //GS

                    com1.sendSingleData(72);                    //HRI
                    com1.sendSingleData(PosNum);

                    com1.sendSingleData(29);                    //GS

                    com1.sendSingleData(104);                   //Altura
                    com1.sendSingleData(Altura);

                    // Example: [TC][12][34] stores 123, 67, 12 and 34 and nothing for the closing
                    // tag, so the count 4 and all four codes are sent.
                    if (tipoCode.equals("C")){
                       
                        com1.sendSingleData(29);                //GS

                        com1.sendSingleData(107);               //Datos
                        com1.sendSingleData(73);
                        com1.sendSingleData(cont);
                        
                        for (j = 0; j < cont; j++){
                            com1.sendSingleData(vector[j]);
                        }

                    }
                    else{
                        
                        com1.sendSingleData(29);                //GS

                        com1.sendSingleData(107);               //Datos
                        com1.sendSingleData(73);
                        com1.sendSingleData(cont-1);
                        
                        for (j = 0; j < cont-1; j++){
                            com1.sendSingleData(vector[j]);
                        }

                    }

                    com1.sendSingleData(0);
                }
                catch (Exception e){ErrorCBarras = true;}

                // After a full parse cm2 already equals the tag, so this loop is skipped and i is
                // returned. It runs only when s ended before a closing tag; it then indexes past
                // the end, and the exception propagates to the caller.
                j = i;
                while(!cm2.equals(cm)){
                            
                    cm2 = "";
                    if (s.toCharArray()[j] == '['){
                        
                        j++;
                        while (s.toCharArray()[j] != ']'){
                            cm2 += s. toCharArray()[j];
                            j++;
                        }
                    }
                    j++;
                }

                return j;

            }
            else{

                // Skips from where parsing stopped to just past the closing tag, bracket by
                // bracket, so the caller does not print the rest of the section as text. When the
                // error came at the closing tag itself, j is returned unchanged.
                int j = i;
                
                if (!cm2.equals(cm)){
                    while(!cm2.equals(cm)){

                        cm2 = "";
                        if (s.toCharArray()[j] == '['){
                            j++;
                            while (s.toCharArray()[j] != ']'){
                                cm2 += s.toCharArray()[j];
                                j++;
                            }
                            
                        }
                        j++;

                    }

                    return j;
                }

                return j;

            }

        }   
        
        return 0;
        
    }

    public boolean errorCBarras(){
        
        return ErrorCBarras;
        
    }

}

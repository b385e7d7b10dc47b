/*
 * Handles the barcode commands of the print text: EAN8 and EAN13 sections are parsed and written
 * here, and CODE128 sections go to a new Code128, whose error flag is copied. CodBarras gets the
 * command name, the text and the index just after the opening tag. It returns the index just past
 * the closing tag, or 0 for any other name, which its caller takes as an unknown command. Unlike
 * Code128, the EAN path writes bytes while it parses, so a failed section has already sent its
 * header and digits and only the final 0 is withheld.
 */
import giovynet.serial.Com;

public class CodigoBarras{

    private boolean ErrorCBarras = false;

    public int CodBarras(String cm, String s, int i, Com com1) {

        String cm2 = "";
        int tope = 0, cont = 0;

        if (cm.equals("EAN8") || cm.equals("EAN13")){
            
            if (cm.equals("EAN8"))
                tope = 8;
            if (cm.equals("EAN13"))
                tope = 13;
            
            // Any exception while parsing, such as charAt on an empty token or reading past the
            // end of s, is swallowed here, and the digit count alone then decides the outcome.
            try{
                if (s.toCharArray()[i] == '['){
                    
                    i++;
                    while (s.toCharArray()[i] != ']'){
                        cm2 += s. toCharArray()[i];
                        i++;
                    }
                    i++;
                    int num = Integer.parseInt(cm2);

                    com1.sendSingleData(29);
                    com1.sendSingleData(72);
                    com1.sendSingleData(num);

                    cm2 = "";
                }
                if (s.toCharArray()[i] == '['){
                    
                    i++;
                    while (s.toCharArray()[i] != ']'){
                        cm2 += s. toCharArray()[i];
                        i++;
                    }
                    i++;
                    int num = Integer.parseInt(cm2);
                    
                    com1.sendSingleData(29);
                    com1.sendSingleData(104);
                    com1.sendSingleData(num);

                    cm2 = "";
                }

                com1.sendSingleData(29);
                com1.sendSingleData(107);
                if (cm.equals("EAN8"))
                    com1.sendSingleData(3);
                if (cm.equals("EAN13"))
                    com1.sendSingleData(2);


                // Each digit goes out as its character code, 48 to 57, as soon as it is read. cont
                // can reach tope+1, so a run that is too long fails the count check below.
                while (i < s.toCharArray().length && cont <= tope && !cm2.equals(cm)){
                    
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
                            int num = cm2.charAt(0);
                            // Only the first character counts, and it must be a digit 0 to 9.
                            // Anything else, the closing tag included, ends the loop; the index
                            // is then moved past the closing tag below.
                            if (num < 48 || num > 57){
                                break;
                            }
                            else{
                                com1.sendSingleData(num);
                                cont++;
                            }
                        }catch (NumberFormatException nf){
                            System.out.println("\nError");
                        }

                    }
                    if (s.toCharArray()[i] == '['){

                        i--;

                    }

                    i++;

                }

            }catch (Exception e){}

            // Only tope-1 or tope digits pass: 7 or 8 for EAN8, 12 or 13 for EAN13. Example:
            // tokens [1] to [7] followed by [EAN8] give cont 7 and succeed, while six digits give
            // cont 6 and fail.
            if (cont == tope - 1 || cont == tope){
                try{
                    com1.sendSingleData(0);
                }
                catch (Exception e){ErrorCBarras = true;}
            }
            else{
                int j = i;
                ErrorCBarras = true;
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
            
            // The flag is reset because the caller keeps one instance for every command. The loop
            // below skips a non-digit token that stopped the digits early up to the closing tag;
            // it tests i, not j, so it runs only while i is inside s.
            ErrorCBarras = false;

            int j = i;
            while(!cm2.equals(cm) && i < s.toCharArray().length){
                        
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
            // Each section gets a new Code128, which starts with its flag false, since Code128
            // never clears it.
            if (cm.equals("CODE128")){

                Code128 c128 = new Code128();
                int j = c128.CodigoBarras(cm, s, i, com1);
                ErrorCBarras = c128.errorCBarras();
                return j;

            }
            else{
                return 0;    
            }

        }
        
    }

    public boolean errorCBarras(){
        
        return ErrorCBarras;
        
    }

}

package app.result2;

/**
 * Holds a value or an error. The code is 0 after setValue, and -99 by default or after
 * setErrorMessage, which leaves any earlier value in place.
 */
public class Result2<T> {
    public T value;
    public int code = -99;
    public String errorMessage = "";
    public Result2() {
        code = -99;
        errorMessage = "No error message";
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        this.code = -99;
    }
    public void setValue(T value){
        this.value = value;
        this.code = 0;
    }
}

package tranquil.com.nglobalsales.Requirments;

public class AppConstants {
    /* the sales API's address: the stand-in in stubs/ on this machine */
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    public static final String GUESTLOGIN = BASE_URL + "guestlogin?type=guest";
}

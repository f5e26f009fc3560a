/*
 * Declares a GET to signup under BASE_URL with five query parameters; Gson reads the JSON array
 * answer into SignupResponse objects.
 */
package tranquil.com.nglobalsales.RestApis;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import tranquil.com.nglobalsales.model.SignupResponse;

public interface ApiInterface {
    @GET("signup")
    Call<ArrayList<SignupResponse>> getSignUpResponse(@Query("fullname") String fullname, @Query("email") String email,
            @Query("mobile") String mobile, @Query("password") String password, @Query("gcm_id") String gcm_id);
}

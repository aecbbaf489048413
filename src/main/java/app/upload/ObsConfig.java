/*
 * Plain holder of the endpoint, credentials and bucket that each OBS task reads.
 */
package app.upload;

public class ObsConfig {
    public String endpoint ;
    public String accessKey ;
    public String secretKey ;
    public String bucketName ;

}

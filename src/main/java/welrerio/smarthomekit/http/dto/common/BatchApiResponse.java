/*
 * Response type with no fields or methods, so an instance carries no data of its own.
 */
package welrerio.smarthomekit.http.dto.common;

public class BatchApiResponse {
}

/*
 * Single generic callback that receives a RequestBase of any result type to prepare.
 */
package in.srain.cube.request;

public interface RequestPreHandler {

    <T> void prepareRequest(RequestBase<T> httpUtilRequest);
}

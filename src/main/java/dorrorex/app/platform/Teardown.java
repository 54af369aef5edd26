/*
 * One release method, which the service interfaces here inherit by extending Teardown.
 */
package dorrorex.app.platform;

public interface Teardown
{
	public void release();
}

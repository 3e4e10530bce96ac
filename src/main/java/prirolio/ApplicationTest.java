/*
 * Test case that creates the plain Application class and adds no tests.
 */
package prirolio;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}

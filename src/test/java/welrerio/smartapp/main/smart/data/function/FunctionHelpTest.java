package welrerio.smartapp.main.smart.data.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A scene action's id gives back the item of that id. */
public class FunctionHelpTest {

    @Test
    public void thePlainColourTemperatureIdGivesItsOwnItem() {
        assertEquals("CCT", FunctionHelpKt.convertIdToItem("CCT").getId());
    }
}

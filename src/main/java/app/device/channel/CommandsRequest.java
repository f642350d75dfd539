package app.device.channel;

import java.util.ArrayList;

/**
 * Holds the raw command list that handleCommands copies from the incoming map.
 */
public class CommandsRequest {

    public ArrayList commands;
}

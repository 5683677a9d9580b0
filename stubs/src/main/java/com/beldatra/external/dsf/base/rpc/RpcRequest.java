// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): one call of a named
// command with its arguments, sent to the server the naming service points at.
package com.beldatra.external.dsf.base.rpc;

import com.beldatra.base.rpc.nio.SocketClient;

public class RpcRequest {
    private final String command;
    private final RpcMessage arguments = new RpcMessage();

    RpcRequest(String command) {
        this.command = command;
    }

    public void addArgument(String name, int value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, long value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, boolean value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, String value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, String[] value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, int[] value) {
        arguments.set(name, value);
    }

    public void addArgument(String name, byte[] value) {
        arguments.set(name, value);
    }

    public void addTable(DataTable table) {
        arguments.addTable(table);
    }

    public RpcResponse invoke() throws RpcError {
        return new RpcResponse(RpcNaming.connection().call(command, arguments, false), 0);
    }

    public void invokeOneway() throws RpcError {
        RpcNaming.connection().call(command, arguments, true);
    }

    public static SocketClient getSocketClient() {
        return SocketClient.getInstance();
    }
}

/*
 * Socket factory whose sockets use one fixed timeout for both connecting and reading. Every
 * overload ends in createSocket(), which overrides connect to ignore the caller's timeout and sets
 * SO_TIMEOUT. The host-name overloads resolve the name and delegate to the four-argument
 * InetAddress form, which binds and then connects.
 */
package com.galledor.framework.util.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.SocketFactory;

/**
 * 创建带超时时间(毫秒)的Socket,连接和读取都使用该超时时间
 */
public class FTPSocketFactory extends SocketFactory {

	private final int timeout;

	public FTPSocketFactory(int timeout) {
		this.timeout = timeout;
	}

	public Socket createSocket() throws IOException {
		Socket socket = new Socket() {
			// Replaces any connect timeout the caller passes, including 0, with the factory's
			// value. The one-argument connect also passes through here.
			public void connect(SocketAddress endpoint, int connectTimeout) throws IOException {
				super.connect(endpoint, timeout);
			}
		};
		socket.setSoTimeout(timeout);
		return socket;
	}

	public Socket createSocket(String host, int port) throws IOException {
		return createSocket(InetAddress.getByName(host), port, null, 0);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return createSocket(InetAddress.getByName(host), port, localAddress, localPort);
	}

	public Socket createSocket(InetAddress address, int port) throws IOException {
		return createSocket(address, port, null, 0);
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		Socket socket = createSocket();
		// A null local address with port 0 binds to the wildcard address and an ephemeral port.
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(address, port));
		return socket;
	}
}

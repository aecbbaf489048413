/*
 * Callback receiving a delay value together with an IP address and port.
 */
package app.ping.callback;

public interface BgpIpPortListener {
    void getBgpIpPort(int delay, String bgpIp, int bgpPort);
}

#!/bin/sh
# Stand-in for the OpenVPN client program that the toolbar's "Launch OpenVPN" starts
# (setting openVpnClient). For runs on this machine it only says that it was started.
echo "OpenVPN client stand-in started"

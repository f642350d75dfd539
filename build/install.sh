#!/usr/bin/env bash
# Installs what the build needs beside Java 17 and Maven: Debian's aapt and the framework
# resources that it links against. Maven fetches everything else by name.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

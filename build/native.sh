#!/bin/bash
# Builds each src/main/jni/<name>/ into target/native/lib<name>.so with gcc, for the machine it runs on.
# A folder's optional file LIBS names the libraries it links with (e.g. -lvpx); each is linked into
# target/native too, so that System.loadLibrary finds the system's own copy by its short name.
set -e
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
for dir in src/main/jni/*/; do
  [ -d "$dir" ] || continue
  name=$(basename "$dir")
  libs=$(cat "$dir/LIBS" 2>/dev/null || true)
  for lib in $libs; do
    if [[ $lib == -l* ]]; then ln -sf "$(gcc -print-file-name="lib${lib#-l}.so")" target/native/; fi
  done
  gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" "$dir"*.c -o "target/native/lib$name.so" $libs -lm
done

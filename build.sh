#!/bin/sh -e
# Builds the app and runs its test under Robolectric.
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p aar res gen classes
for a in lib/*.aar; do
  n=$(basename $a .aar)
  unzip -qo $a -d aar/$n
  cp aar/$n/classes.jar lib/$n.jar
  [ -d aar/$n/res ] && aapt2 compile --dir aar/$n/res -o res/$n.zip
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml)
done
aapt2 compile --dir $cap/res -o cap.zip
aapt2 link -o app.apk -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml \
  $(for z in res/*.zip cap.zip; do echo -R $z; done) -A ../src/main/assets -A $cap/assets --auto-add-overlay \
  --java gen --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -nowarn -d classes -cp 'lib/*' $(find $cap/java ../src gen -name '*.java')
java -cp '../src/test/resources:classes:lib/*' org.junit.runner.JUnitCore com.alritra.mobile.MainActivityTest

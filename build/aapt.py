#!/usr/bin/env python3
"""The app's resource step, with Debian's aapt (aapt1): packages src/main/res (and src/main/assets) with the
libraries' res (made readable by build/aar_res.py) into target/resources.apk, writes R.java for the app's package,
for each library package and for each other package from which the sources import R, and writes the
test_config.properties through which Robolectric loads that apk.
Usage: aapt.py PROJECT_DIR AAR_RES_DIR"""
import glob, os, re, shutil, subprocess, sys

project, aar_res = sys.argv[1], sys.argv[2]
target = os.path.join(project, 'target')
manifest = os.path.join(project, 'src/main/AndroidManifest.xml')
res = os.path.join(project, 'src/main/res')
assets = os.path.join(project, 'src/main/assets')
r_dir = os.path.join(target, 'generated-sources/r')
apk = os.path.join(target, 'resources.apk')
framework = '/usr/share/android-framework-res/framework-res.apk'

package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
libraries = [line.split() for line in open(os.path.join(aar_res, 'packages.txt')) if line.strip()]
extra = [pkg for _, pkg in libraries]
for source in glob.glob(os.path.join(project, 'src/main/java/**/*.*'), recursive=True) + \
        glob.glob(os.path.join(project, 'stubs/*/**/*.*'), recursive=True):
    if source.endswith(('.kt', '.java')):
        extra += re.findall(r'^import ([\w.]+)\.R$', open(source, encoding='utf-8').read(), re.M)
extra = sorted(set(extra) - {package})

shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', r_dir, '-F', apk, '-S', res]
for name, _ in libraries:
    command += ['-S', os.path.join(aar_res, name, 'res')]
if os.path.isdir(assets):
    command += ['-A', assets]
command += ['--extra-packages', ':'.join(extra)]
subprocess.run(command, check=True)

config = os.path.join(target, 'test-classes/com/android/tools/test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as out:
    out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' % (apk, manifest, package))
    if os.path.isdir(assets):
        out.write('android_merged_assets=%s\n' % assets)

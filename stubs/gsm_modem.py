#!/usr/bin/env python3
"""GSM modem stand-in (not a real device): a pseudo-terminal that answers, in text mode without
echo, the AT commands that SendSMSUtil and SMS send.

  AT, AT+CMGF=1          OK
  AT+CMGS="number"       the "> " prompt, then the text up to Ctrl-Z: prints the message and answers
                         +CMGS: <n> and OK, or ERROR for a number that is not +digits or a text
                         over 160 characters
  AT+CMGL="ALL"          the inbox as +CMGL lines, then OK
  AT+CMGD=<index>        deletes the message at that index of the listing, OK
  anything else          ERROR

Each line given on standard input as "NUMBER TEXT" is put into the inbox as a received message.
Usage: python3 stubs/gsm_modem.py [LINK]   (LINK, default /tmp/ttyGSM0, is made to point at the
pseudo-terminal; pass it to the programs through -Dgnu.io.rxtx.SerialPorts=LINK)
"""
import datetime
import os
import re
import select
import sys
import tty

CTRL_Z = b'\x1a'


def main():
    link = sys.argv[1] if len(sys.argv) > 1 else '/tmp/ttyGSM0'
    master, slave = os.openpty()
    tty.setraw(slave)
    if os.path.lexists(link):
        os.remove(link)
    os.symlink(os.ttyname(slave), link)
    print('GSM modem stand-in at %s (%s)' % (link, os.ttyname(slave)), flush=True)

    inbox = []
    sent = 0
    buffer = b''
    number = None
    stdin = sys.stdin.fileno()
    received = b''
    inputs = [master, stdin]
    while True:
        for source in select.select(inputs, [], [])[0]:
            if source == stdin:
                data = os.read(stdin, 4096)
                if not data:
                    inputs.remove(stdin)
                    data = b'\n'
                received += data
                while b'\n' in received:
                    line, _, received = received.partition(b'\n')
                    sender, _, text = line.decode('latin-1').strip().partition(' ')
                    if sender:
                        inbox.append((sender, text, datetime.datetime.now()))
                        print('Received from %s: %s' % (sender, text), flush=True)
                continue
            buffer += os.read(master, 4096)
            while True:
                if number is not None:
                    if CTRL_Z not in buffer:
                        break
                    text, _, buffer = buffer.partition(CTRL_Z)
                    text = text.decode('latin-1')
                    if re.fullmatch(r'\+?\d+', number) and len(text) <= 160:
                        sent += 1
                        print('SMS to %s: %s' % (number, text), flush=True)
                        reply = '\r\n+CMGS: %d\r\n\r\nOK\r\n' % sent
                    else:
                        print('Refused SMS to %s: %s' % (number, text), flush=True)
                        reply = '\r\nERROR\r\n'
                    number = None
                elif b'\r' in buffer:
                    command, _, buffer = buffer.partition(b'\r')
                    command = command.decode('latin-1').strip()
                    if not command:
                        continue
                    reply, number = answer(command, inbox)
                else:
                    break
                os.write(master, reply.encode('latin-1'))


def answer(command, inbox):
    """The reply to one command line, and the number when it opens a message text."""
    upper = command.upper()
    if upper in ('AT', 'AT+CMGF=1'):
        return '\r\nOK\r\n', None
    found = re.fullmatch(r'AT\+CMGS="([^"]*)"', command, re.IGNORECASE)
    if found:
        return '\r\n> ', found.group(1)
    if upper == 'AT+CMGL="ALL"':
        lines = ''
        for index, (sender, text, received) in enumerate(inbox, 1):
            lines += '\r\n+CMGL: %d,"REC UNREAD","%s",,"%s+32"\r\n%s' % (
                index, sender, received.strftime('%y/%m/%d,%H:%M:%S'), text)
        return lines + '\r\n\r\nOK\r\n', None
    found = re.fullmatch(r'AT\+CMGD=(\d+)', upper)
    if found and 1 <= int(found.group(1)) <= len(inbox):
        del inbox[int(found.group(1)) - 1]
        return '\r\nOK\r\n', None
    return '\r\nERROR\r\n', None


if __name__ == '__main__':
    main()

"""The calls of Settings and of "Report a problem" (BugReportActivity, androidx.media.g_2 kind 2 and
NetConnector.uploadReport): each report sent is kept for the server's run."""
from email.parser import BytesParser

from server import route

REPORTS = []  # the reports sent: the sender's e-mail and name, the uploaded file's name and its text


@route('POST', r'/api/mobile/3\.0/appIssueReport')
def app_issue_report(request):
    # NetConnector.uploadReport: a multipart upload whose part "AppIssueReport" holds the report;
    # BugReportFinishTask thanks the user for any answer that is not empty. The uploader's boundary (*****) is
    # one that the server's HTTP-policy parser refuses, so the body is read with the compat32 parser.
    message = BytesParser().parsebytes(b'Content-Type: ' + request.headers.get('Content-Type', '').encode()
                                       + b'\r\n\r\n' + request.body)
    files = {part.get_param('name', header='content-disposition'): (part.get_filename(), part.get_payload(decode=True))
             for part in message.get_payload() if part.get_filename()} if message.is_multipart() else {}
    if 'AppIssueReport' not in files:
        return 400, {'result': '1', 'message': 'no AppIssueReport file'}
    filename, data = files['AppIssueReport']
    REPORTS.append({'email': request.arg('email', ''), 'name': request.arg('name', ''), 'file': filename,
                    'report': data.decode('utf-8', 'replace')})
    return 200, {'result': '0', 'id': len(REPORTS)}


@route('GET', r'/test/reports')
def test_reports(request):
    """For tests only (the app calls no /test/ path): the reports kept so far."""
    return 200, REPORTS
